/*
 * Mutable holder for one object reference, read and replaced through getter and setter.
 */
package ee.ut.graph.qos;

public class ObjectHolder {

	Object obj;
	
	
	public Object getObject() {
		return obj;
	}


	public void setObject(Object obj) {
		this.obj = obj;
	}
	
	
}
