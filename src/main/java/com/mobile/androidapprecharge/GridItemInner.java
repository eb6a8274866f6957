package com.mobile.androidapprecharge;

/** The element type of GridItem's inner list. */
public class GridItemInner {
}
