/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * Ignore: marks a field of a model class that Realm does not store (no column, no proxy accessor).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Ignore {
}
