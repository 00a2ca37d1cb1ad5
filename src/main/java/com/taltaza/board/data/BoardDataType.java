/*
 * Groups enums that pair each constant with a fixed int or string code, read back through one
 * getter per enum.
 */
package com.taltaza.board.data;

public class BoardDataType {

    /**
     * Clearance levels rise in steps of 10 from ZERO at 0 to OWNER at 40, so comparing the codes
     * orders the levels.
     */
    public enum Clearance {
        ZERO(0),
        READ(10),
        FULL(20),
        ADMIN(30),
        OWNER(40);
        private int clearance;

        Clearance(int clearance) {
            this.clearance = clearance;
        }

        public int getClearance() {
            return clearance;
        }
    }

    public enum MediaType {
        MediaTypeText(1),
        MediaTypeImage(2),
        MediaTypeAudio(3),
        MediaTypeVideo(4);
        private int type;

        MediaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum PostControl {
        AllUser(1),
        RequireReview(2),
        AdminOnly(3);
        private int postControl;

        PostControl(int postControl) {
            this.postControl = postControl;
        }

        public int getPostControl() {
            return postControl;
        }
    }

    /**
     * Usage codes are lowercase strings matching the constant names.
     */
    public enum Usage {
        PORTRAIT("portrait"),
        CONTENT("content"),
        BACKGROUND("background");

        private String usage;

        Usage(String usage) {
            this.usage = usage;
        }

        public String getUsage() {
            return usage;
        }
    }

    /**
     * The strings do not always match the constant names: BOARDTAG maps to "tag", and NEWTAG and
     * NEWTHREAD map to camel-case "newTag" and "newThread".
     */
    public enum Category {
        USER("user"),
        CHAT("chat"),
        BOARDTAG("tag"),
        THREAD("thread"),
        NEWTAG("newTag"),
        NEWTHREAD("newThread");

        private String category;

        Category(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * SAVES has the code 3 that BoardData.handleUserPosts checks to store a user's posts under
     * ThreadTask 85 instead of 84.
     */
    public enum UserPostType{

        TEXT(1),
        IMAGE(2),
        SAVES(3);

        private int userPostType;

        UserPostType(int type){
            this.userPostType = type;
        }

        public int getUserPostType(){
            return userPostType;
        }
    }



}
