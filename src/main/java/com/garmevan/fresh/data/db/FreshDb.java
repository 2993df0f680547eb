/*
 * Empty class in the database package, with no fields or methods.
 */
package com.garmevan.fresh.data.db;

public class FreshDb {
}
