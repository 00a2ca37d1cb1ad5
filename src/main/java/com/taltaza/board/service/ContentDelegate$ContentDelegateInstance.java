package com.taltaza.board.service;

/**
 * Holds the single ContentDelegate, created when this class is first loaded.
 */
class ContentDelegate$ContentDelegateInstance {
        static final ContentDelegate instance = new ContentDelegate();
    }
