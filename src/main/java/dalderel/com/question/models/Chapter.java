/*
 * Holds one chapter record in public mutable fields and has no behaviour of its own.
 */
package dalderel.com.question.models;

/** A chapter of a book in the content database: its title (name) and its info line (nicName). */
public final class Chapter {
    public int id;
    public String name;
    public String nicName;
}
