// Stand-in for the B4A runtime's BA, which a B4A app brings: it raises an event by calling the
// target's method "_" + the sub name, by reflection.
package anywheresoftware.b4a;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    /** The sender of the event being handled. */
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** Sub names, lowercased and without their leading "_", to the target's methods. */
    public HashMap<String, Method> htSubs;
    private final Object target;

    public @interface Author { String value(); }
    public @interface ShortName { String value(); }
    public @interface Version { float value(); }

    public interface CheckForReinitialize {}

    /** A target that dispatches subs itself; SubNotFound hands the call back to reflection. */
    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.target = target;
        this.htSubs = htSubs;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub);
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        senderHolder.set(sender);
        try {
            if (target instanceof SubDelegator) {
                Object result = ((SubDelegator) target).callSub(event, sender, params);
                if (result != SubDelegator.SubNotFound)
                    return result;
            }
            if (!subExists(event)) {
                if (throwErrorIfMissingSub)
                    throw new RuntimeException("Sub " + event + " was not found.");
                return null;
            }
            return htSubs.get(event).invoke(target, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** There is no B4A debugger in shell mode here, so code always runs as compiled. */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    /** The index of the first value equal to test, or -1: what a B4A Select Case compiles to. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test.equals(values[i]))
                return i;
        }
        return -1;
    }
}
