package pl.edu.sybeto.synat.portal.web.observation.watchlist;

public class WatchlistItemFactory {
}
