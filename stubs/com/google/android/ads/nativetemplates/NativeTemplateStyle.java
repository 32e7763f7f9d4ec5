// Stand-in for Google's native ads templates NativeTemplateStyle: only a parameter type (no members are used).
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
}
