/*
 * Holds an annotation's title, subtitle and optional action. A copy shares the immutable strings
 * but deep-copies the action.
 */
package com.talmevo.app.interfaceKit;

public class AnnotationPrototype implements DeepCopyable<AnnotationPrototype> {

	public String title = null;
	public String subtitle = null;
	public IKActionConfig action = null;
	
	public AnnotationPrototype() {
		
	}
	
	protected AnnotationPrototype(AnnotationPrototype other) {
		this.title = other.title;
		this.subtitle = other.subtitle;
		// A null action stays null in the copy.
		if (other.action != null) {
			this.action = other.action.deepCopy();
		}
	};
	
	public AnnotationPrototype deepCopy() {
		return new AnnotationPrototype(this);
	}
	
}
