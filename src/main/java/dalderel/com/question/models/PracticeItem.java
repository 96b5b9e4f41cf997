/*
 * Holds one practice record in public fields. content and newContent start as empty strings, not
 * null.
 */
package dalderel.com.question.models;

/** A practice of a chapter: its title (name), its page, and its stored content (reversed, encoded). */
public final class PracticeItem {
    public int id;
    public int chapterId;
    public int pageNumber;
    public String name;
    public String content = "";
    public String newContent = "";
}
