/* Stand-in for libiconv: the scan screens only call System.loadLibrary("iconv"); nothing is converted here. */
int mhome_iconv_stub(void) { return 0; }
