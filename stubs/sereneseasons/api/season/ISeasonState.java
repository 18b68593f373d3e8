// Stand-in for Serene Seasons' ISeasonState.
package sereneseasons.api.season;

@FunctionalInterface
public interface ISeasonState {
    /**
     * Only the season is given here. Serene Seasons' state also gives the sub-season and the day.
     */
    Season getSeason();
}
