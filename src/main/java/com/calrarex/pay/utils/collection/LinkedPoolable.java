/*
 * Lets LinkedPool chain objects and mark them as recycled through one next reference.
 */
package com.calrarex.pay.utils.collection;

public interface LinkedPoolable {
    Object getNext() ;

    void setNext(Object next); 
}
