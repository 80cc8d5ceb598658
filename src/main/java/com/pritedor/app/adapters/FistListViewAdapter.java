/*
 * Declares an empty public adapter class with no fields or methods.
 */
package com.pritedor.app.adapters;

public class FistListViewAdapter {
}
