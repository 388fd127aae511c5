package com.melnolor.firestream;

import y2.a_2;

/**
 * Declares no members, so all behaviour comes from a_2.
 */
public final class GlideModule extends a_2 {
}
