// Stand-in for Google's native ads templates TemplateStyle: only a parameter type (no members are used).
package templates;

public class TemplateStyle {
}
