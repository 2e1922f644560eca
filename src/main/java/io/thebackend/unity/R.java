package io.thebackend.unity;

import app.guard.NativeCrypto;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int none = 0;
    public static final int black = 0;
    public static final int white = 0;
    public static final int top_color = 0;
    public static final int top_text_color = 0;
    public static final int content_color = 0;
    public static final int background_color = 0;
    public static final int button_color = 0;
    public static final int button_text_color = 0;
    public static final int indate_color = 0;
    public static final int indate_text_color = 0;
    public static final int pre_indate_color = 0;
    public static final int title_color = 0;
    public static final int list_dividing_line_color = 0;
    public static final int list_row_color = 0;

    static {
      NativeCrypto.initFields(color.class, 20005, 20019);
    }

    private color() {
    }
  }

  public static final class drawable {
    public static final int app_icon = 0;
    public static final int notification = 0;

    static {
      NativeCrypto.initFields(drawable.class, 40708, 40709);
    }

    private drawable() {
    }
  }

  public static final class string {
    public static final int app_name = 0;
    public static final int facebook_app_id = 0;

    static {
      NativeCrypto.initFields(string.class, 21790, 21791);
    }

    private string() {
    }
  }
}
