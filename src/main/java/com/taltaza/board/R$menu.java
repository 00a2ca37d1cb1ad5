package com.taltaza.board;

/**
 * Menu XML resources, used with MenuInflater.inflate, carry type byte 0x0f. They are numbered from
 * 0 in name order, so their values depend only on which menu files exist.
 */
public final class R$menu {
    public static final int menu_create_tag=0x7f0f0000;
    public static final int menu_finish=0x7f0f0001;
    public static final int menu_main=0x7f0f0002;
    public static final int menu_search=0x7f0f0003;
    public static final int menu_share_tag=0x7f0f0004;
    public static final int menu_sign=0x7f0f0005;
    public static final int menu_tag_details=0x7f0f0006;
    public static final int menu_temp=0x7f0f0007;
    public static final int menu_test=0x7f0f0008;
  }
