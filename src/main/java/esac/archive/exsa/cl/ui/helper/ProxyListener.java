/*
 * Creates a dynamic proxy for one interface that forwards each call to a named method of a target
 * object, adding fixed extra arguments. makeProxy stores the target, name and extras in a new
 * handler; on each call invoke finds a matching public method and calls it with the proxy's
 * arguments followed by the extras.
 */
package esac.archive.exsa.cl.ui.helper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyListener  implements InvocationHandler{
    
    Object target;
    String methodName;
    Object[] methodArgs;

    /**
     * The extras array and each of its items must be non-null, as their classes are read on every
     * call.
     */
    public static Object makeProxy(Object target, String mName, Class impl, Object[] args) {
        ClassLoader loader = target.getClass().getClassLoader();
        ProxyListener handler = new ProxyListener();
        handler.target = target;
        handler.methodName = mName;
        handler.methodArgs = args;
        return Proxy.newProxyInstance(loader,new Class[] {impl}, handler);
    }
    /**
     * The target method is the public one whose parameters accept the runtime classes of the
     * arguments (an item of a subclass fits a parameter of its superclass). Reflection failures
     * are printed and null is returned.
     */
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            Method targetMethod = findMethod(getArgTypes(args));
            return targetMethod.invoke(target, getArgs(args));
        } catch(Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Returns the first fitting method in getMethods order, which Java does not specify, so
     * between two fitting overloads either may win.
     */
    private Method findMethod(Class[] argTypes) throws NoSuchMethodException {
        Method[] methods = target.getClass().getMethods();
        for (int i=0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            boolean fits = methods[i].getName().equals(methodName) && types.length == argTypes.length;
            for (int j=0; fits && j < types.length; j++) {
                fits = types[j].isAssignableFrom(argTypes[j]);
            }
            if (fits) {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    /**
     * Only the first proxy argument's class is used, followed by the extras' classes; a call with
     * no arguments or a null first argument throws inside invoke, which then returns null.
     */
    private Class[] getArgTypes(Object[] args) {
        Class[] argTypes = new Class[methodArgs.length+1];
        argTypes[0] = args[0].getClass();
        for (int i=0; i < methodArgs.length; i++) {
            argTypes[i+1] = methodArgs[i].getClass();
        }
        return argTypes;
    }
    
    private Object[] getArgs(Object[] args) {
        Object[] allArgs = new Object[args.length + methodArgs.length];
        int j=0;
        for (j=0; j < args.length; j++) {
            allArgs[j] = args[j];
        }
        for (int i=0; i < methodArgs.length; i++) {
            allArgs[j+i] = methodArgs[i];
        }
        return allArgs;
    }
}
