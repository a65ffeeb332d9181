/* Stands in for the iconv native library that ZBar ships: UiListFrame only loads it, nothing calls into it. */
int iconv_stand_in;
