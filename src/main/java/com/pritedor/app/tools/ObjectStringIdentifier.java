package com.pritedor.app.tools;

/**
 * Implementors supply a string id meant to be unique.
 */
public interface ObjectStringIdentifier {

    // returns a unique id string
    public String getId();
	
}
