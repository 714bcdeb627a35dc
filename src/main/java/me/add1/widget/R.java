package me.add1.widget;

public final class R {
	public static final class attr {
		public static int defDrawable=0x7f010001;
		public static int shape=0x7f010000;
	}
	public static final class drawable {
		public static int ic_launcher=0x7f020000;
	}
	public static final class id {
		public static int circle=0x7f040000;
		public static int square=0x7f040001;
	}
	public static final class string {
		public static int app_name=0x7f030000;
	}
	public static final class styleable {
		public static final int[] AsyncImageView={
			0x7f010000, 0x7f010001
		};
		public static int AsyncImageView_shape=0;
		public static int AsyncImageView_defDrawable=1;
	}
}
