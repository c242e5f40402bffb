// Stand-in for the B4A runtime's B4AClass, which a B4A app brings: a class written in B4A.
package anywheresoftware.b4a;

public interface B4AClass {
    abstract class ImplB4AClass implements B4AClass {
        /** The class's own BA, over which its subs are raised. */
        protected BA ba;
    }
}
