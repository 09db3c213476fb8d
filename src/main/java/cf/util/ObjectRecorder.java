/*
 * Tallies how many objects of each runtime class have been passed to note and prints the tallies
 * to the standard error log on dump; both methods lock the class, so concurrent calls do not lose
 * counts.
 */
package cf.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ObjectRecorder {
    static HashSet<Class> objectClasses = new HashSet<Class>();
    static HashMap<Class, Integer> objectCount = new HashMap<Class, Integer>();
    /*
     * record the class of the given object and count the noted instances
     * per class
     */
    public static synchronized void note(Object e) {
        Class c = e.getClass();
        objectClasses.add(c);

        Integer n = objectCount.get(c);
        objectCount.put(c, n == null ? 1 : n + 1);
    }

    public static synchronized void dump() {
        Iterator<Class> it = objectClasses.iterator();
        while (it.hasNext()) {
            Class c = it.next();
            Log.stderr.println(c + " : " + objectCount.get(c));
        }
    }
}
