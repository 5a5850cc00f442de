/*
 * PriorityTask sorts by value, so HIGH (-1) runs first.
 */
package com.calrarex.pay.utils.lib.task;

public enum Priority {
	HIGH(-1,"high"),
	NORMAL(0,"normal"),
	LOW(1,"low");
	
	int value;
	String label;
	private Priority(int val,String label){
		value = val;
		this.label = label;
	}
}
