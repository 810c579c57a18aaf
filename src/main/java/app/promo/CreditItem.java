package app.promo;

/** One entry of the credits list: a name and the URL it opens. */
public final class CreditItem {
    public final String name;
    public final String url;

    public CreditItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
