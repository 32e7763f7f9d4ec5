// Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (not served):
// the marker type the bindings pass around; the app declares no binding adapters needing one.
package androidx.databinding;

public interface DataBindingComponent {
}
