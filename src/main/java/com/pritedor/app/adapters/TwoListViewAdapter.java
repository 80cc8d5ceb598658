/*
 * Declares TwoListViewAdapter with no fields or methods, so it holds no state and adds no
 * behavior.
 */
package com.pritedor.app.adapters;

public class TwoListViewAdapter {

}
