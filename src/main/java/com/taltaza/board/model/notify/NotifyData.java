/*
 * Plain wrapper exposing a public list of Notifs; it is not Realm-stored itself.
 */
package com.taltaza.board.model.notify;

import java.util.ArrayList;

public class NotifyData {

        public ArrayList<Notifs> notifs;
}
