/*
 * Holds one listed video in public fields. free is an int, not a boolean.
 */
package dalderel.com.question.models;

/** A video of a chapter as the server's video page lists it. */
public final class Video {
    public String title;
    public String url;
    public String teacher;
    public String duration;
    public int free;
}
