/*
 * A linked list of contacts that prints each one in list order.
 */
package cf.sim.pn;

import java.util.LinkedList;

class ContactList extends LinkedList<Contact> {
	
	public void print() {
		for(Contact contact : this)
			contact.print();
	}
	
}
