/*
 * Declares no data fields, only a fixed serialization version id.
 */
package com.pritedor.app.beans;

import java.io.Serializable;

/**
 * 国别升学页面选择国家列表的一项
 */
public class CountryInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
