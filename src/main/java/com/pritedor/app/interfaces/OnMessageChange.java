/*
 * Single callback that receives a message string through onChanged.
 */
package com.pritedor.app.interfaces;

public interface OnMessageChange {
	
    public void onChanged(String message);
    
}
