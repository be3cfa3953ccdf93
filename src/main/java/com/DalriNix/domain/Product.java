/*
 * Immutable name and description pair fixed by the constructor. OperationsViewFactory shows both,
 * and the tests identify each operation by its name.
 */
package com.DalriNix.domain;

/** An operation offered for a contact. */
public class Product {

	private String name;

	private String description;

	public Product(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
