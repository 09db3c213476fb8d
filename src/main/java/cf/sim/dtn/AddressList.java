/*
 * Linked list of addresses with an identity-based membership test and a comma-joined text form for
 * logs.
 */
package cf.sim.dtn;

import java.util.LinkedList;

public class AddressList extends LinkedList<Address> {

    /**
     * Matches by reference identity, not equals, so an equal but distinct Address is not found.
     */
    public boolean contains(Address addr) {
        boolean found = false;
        for (Address a : this) {

            if (a == addr) {
                found = true;
                break;
            }

        }
        return found;
    }

    public String toString() {
        // Starting from null means an empty list returns null rather than an empty string.
        String result = null;
        for (Address a : this) {
            if (result == null) {
                result = "";
            } else {
                result += ", ";
            }
            result += a.logRepShort();
        }
        return result;
    }

}
