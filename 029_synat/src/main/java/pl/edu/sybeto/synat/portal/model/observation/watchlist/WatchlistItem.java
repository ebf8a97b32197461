package pl.edu.sybeto.synat.portal.model.observation.watchlist;

public class WatchlistItem {
}
