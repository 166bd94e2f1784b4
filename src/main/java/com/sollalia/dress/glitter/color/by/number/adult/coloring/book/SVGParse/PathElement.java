/*
 * Parses the SVG path data once, in the constructor, into an android Path; the fill string is kept
 * as given, such as "#FF0000".
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** One path of a drawing: the outline given by its SVG path data, and the fill it was given. */
public class PathElement {

    private final Path path;
    private final String fill;

    public PathElement(String data, String fill) {
        this.path = PathParser.createPathFromPathData(data);
        this.fill = fill;
    }

    public Path getPath() {
        return path;
    }

    public String getFill() {
        return fill;
    }
}
