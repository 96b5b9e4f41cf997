/*
 * Holds one book record in public mutable fields and has no behaviour of its own.
 */
package dalderel.com.question.models;

/** A book of the content database: its title (name) and its cover image under assets/books/. */
public final class Book {
    public int id;
    public String name;
    public String image;
}
