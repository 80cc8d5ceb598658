/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.pritedor.app.beans;

public class SendReg {
}
