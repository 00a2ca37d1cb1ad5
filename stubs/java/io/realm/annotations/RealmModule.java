/*
 * In-memory stand-in for the Realm database, written for this project (not Realm's code).
 * RealmModule: marks a schema module; RealmConfiguration finds its mediator, io.realm.<Module>Mediator.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
