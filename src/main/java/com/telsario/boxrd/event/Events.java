/*
 * Holds the event classes posted on EventBus and the action strings they carry. Most events are
 * immutable holders. BookShelfRefreshEvent's needUpdate is the one field left writable, so it can
 * be set after construction.
 */
package com.telsario.boxrd.event;

/**
 * The EventBus events of the app and the actions they carry.
 */
public class Events {
    /**
     * Action values for LoginEvent and LoginStateEvent. LOGIN_TYPE_WECHAT is also the action a
     * failed WeChat sign-in reports.
     */
    public static final String LOGIN_ACTION = "login";
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGOUT = "logout";
    public static final String LOGIN_TYPE_WECHAT = "wechat";

    /** A recharge or membership payment went through. */
    public static class RechargeEvent {
    }

    /** Asks the home screen to show the featured tab. */
    public static class ChoicenessTabEvent {
    }

    public static class OpenMonthlyEvent {
    }

    public static class LoginEvent {
        /**
         * Final and set once. Any string is accepted, including values outside the constants
         * above.
         */
        private final String action;

        public LoginEvent(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /** Login state news: LOGIN_SUCCESS, LOGOUT, or a failed sign-in (its login type). */
    public static class LoginStateEvent {
        private final String action;

        public LoginStateEvent(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /** A finished third-party (WeChat) sign-in. */
    public static class ThirdLoginEvent {
        /**
         * The values of the finished sign-in, passed on exactly as given. None of them is checked
         * for null.
         */
        public final String openId;
        public final String accessToken;
        public final String unionId;
        public final String nickName;
        public final String avatarUrl;

        public ThirdLoginEvent(String openId, String accessToken, String unionId, String nickName, String avatarUrl) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.unionId = unionId;
            this.nickName = nickName;
            this.avatarUrl = avatarUrl;
        }
    }

    public static class FollowChangeEvent {
        public final boolean status;

        public FollowChangeEvent(boolean status) {
            this.status = status;
        }
    }

    /** The shelf content changed: needRefresh redraws the shelf, needUpdate also fetches chapter news. */
    public static class BookShelfRefreshEvent {
        public final boolean needRefresh;
        /**
         * Not final and not set by the constructor, so it is false unless set afterwards.
         */
        public boolean needUpdate;
        public final String message;

        /**
         * message travels with the event unchanged and may be null.
         */
        public BookShelfRefreshEvent(boolean needRefresh, String message) {
            this.needRefresh = needRefresh;
            this.message = message;
        }
    }

    /** A book was added to or removed from the shelf. */
    public static class BookShelfEvent {
        /**
         * changed is the only data. The event does not say which book changed, or whether it was
         * added or removed.
         */
        public final boolean changed;

        public BookShelfEvent(boolean changed) {
            this.changed = changed;
        }
    }

    /** Result of giving a prop to a book. */
    public static class GivePropEvent {
        private final boolean balanceNotEnough;
        private final boolean success;
        private final String message;
        private final String propId;

        public GivePropEvent(boolean balanceNotEnough, boolean success, String message, String propId, String propFee) {
            this.balanceNotEnough = balanceNotEnough;
            this.success = success;
            this.message = message;
            this.propId = propId;
        }

        public boolean isBalanceNotEnough() {
            return balanceNotEnough;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public String getPropId() {
            return propId;
        }

        /** The prop dialog gives one prop at a time. */
        public int getPropCount() {
            // Fixed at 1, whatever the constructor was given.
            return 1;
        }
    }

    /** Changed counts of the comment at a position, sent when its detail screen closes. */
    public static class CommentChangeEvent {
        public final String bookId;
        /** "ACTION_REPLY_COUNT", "ACTION_REPLY_AND_GOOD_CHANGE" or "ACTION_GOODS_COUNT". */
        public final String action;
        public final int replyCount;
        public final int goodCount;
        public final int position;

        /**
         * Reports a change to both counts, with action ACTION_REPLY_AND_GOOD_CHANGE.
         */
        public CommentChangeEvent(String bookId, int replyCount, int goodCount, int position) {
            this(bookId, "ACTION_REPLY_AND_GOOD_CHANGE", replyCount, goodCount, position);
        }

        /**
         * Reports the reply count only. goodCount is set to 0 here, so receivers read it only for
         * the other actions.
         */
        public CommentChangeEvent(String bookId, int replyCount, int position) {
            this(bookId, "ACTION_REPLY_COUNT", replyCount, 0, position);
        }

        /**
         * Reports a like-count change. replyCount is set to 0, and the action string comes from
         * the caller.
         */
        public CommentChangeEvent(String bookId, int goodCount, int position, String action) {
            this(bookId, action, 0, goodCount, position);
        }

        /**
         * Every public constructor ends here, so each field is set exactly once.
         */
        private CommentChangeEvent(String bookId, String action, int replyCount, int goodCount, int position) {
            this.bookId = bookId;
            this.action = action;
            this.replyCount = replyCount;
            this.goodCount = goodCount;
            this.position = position;
        }
    }
}
