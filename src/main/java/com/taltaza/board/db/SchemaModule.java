/*
 * Declares a Realm schema module through the annotation, with no settings.
 */
package com.taltaza.board.db;

import io.realm.annotations.RealmModule;

@RealmModule()
public class SchemaModule {

}
