package com.dorrerio.draglibrary;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class attr {
		public static final int placeholderView=0x7f010033;
		public static final int scrollSensitiveHeight=0x7f010032;
	}
	public static final class dimen {
		public static final int downwards_drop_shadow_height=0x7f070046;
	}
	public static final class drawable {
		public static final int ab_solid_shadow_holo=0x7f020000;
		public static final int ab_solid_shadow_holo_flipped=0x7f020001;
	}
	public static final class string {
		public static final int app_name=0x7f060017;
    }
    public static final class styleable {
        /**
        Attributes that can be used with a DragLinearLayout.
        */
        public static final int[] DragLinearLayout = {
        	0x7f010032, 0x7f010033
        };
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #DragLinearLayout} array.
         */
        public static final int DragLinearLayout_scrollSensitiveHeight = 0;
        /**
          <p>This symbol is the offset where the attribute's value can be found in the
          {@link #DragLinearLayout} array.
         */
        public static final int DragLinearLayout_placeholderView = 1;
     }
};
