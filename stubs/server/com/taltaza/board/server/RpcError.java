/*
 * Stand-in backend (test scope, not part of the app): the error codes it answers with. The codes
 * are the keys of the app's api.ErrorCode table (0, 1-7, 100-120); the app shows its own text for
 * a code, the message here says what the code means on this side. Code 6 is left out: the app uses
 * it for a request that never reached the server.
 */
package com.taltaza.board.server;

public enum RpcError {
    INTERNAL(0, "internal error"),
    BAD_REQUEST(1, "bad request"),
    BAD_RPCFUN(2, "unknown function"),
    ACCESS_DENIED(3, "access denied"),
    NOT_FOUND(4, "not found"),
    NOT_SUPPORT(5, "not supported"),
    UNKNOWN_REASON(7, "unknown reason"),
    INVALID_EMAIL(100, "invalid e-mail address"),
    EMAIL_CONFLICT(101, "e-mail address already registered"),
    BAD_VCODE(102, "wrong verification code"),
    FAIL_SEND_EMAIL(103, "could not send the e-mail"),
    EMAIL_NOT_FOUND(104, "no user with this e-mail address"),
    BAD_PASSWORD(105, "wrong password"),
    USER_CONFLICT(106, "user name already taken"),
    INVALID_USER_NAME(107, "invalid user name"),
    INVALID_EXPIRED(108, "verification code expired"),
    INVALID_TAGNAME(109, "invalid tag name"),
    TAGNAME_USED(110, "tag name already taken"),
    TAG_ACCESS_DENIED(111, "no access to this tag"),
    ALREADY_IN_TAG(112, "already in this tag"),
    ADMIN_COUNT_LIMIT(113, "too many admins"),
    THREAD_DELETED(114, "thread deleted"),
    THREAD_REMOVED(115, "thread removed from the tag"),
    COMMENT_DELETED(116, "comment deleted"),
    MOVE_TAG_FAILED(117, "could not move the thread"),
    INVALID_CODE(118, "invalid invitation code"),
    USER_EXIT(119, "user left"),
    THIRD_LOGIN(120, "log-in through another service not supported");

    public final int code;
    public final String message;

    RpcError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Failure failure() {
        return new Failure(this);
    }

    /**
     * Thrown by a function to answer with this error.
     */
    public static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final RpcError error;

        Failure(RpcError error) {
            super(error.message);
            this.error = error;
        }
    }
}
