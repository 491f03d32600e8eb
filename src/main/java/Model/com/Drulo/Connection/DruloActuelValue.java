package Model.com.Drulo.Connection;

/**
 * Aktueller Messwert eines Drulos (Antwort auf den Befehl 'A'): Zustand,
 * Position des Schreibzeigers, die drei Kanalwerte (schon mit dem Messbereich
 * umgerechnet) und die Messfrequenz.
 */
public class DruloActuelValue {

    private int state;
    private int position;
    private float channelOne;
    private float channelTwo;
    private float channelThree;
    private int frequency;

    public DruloActuelValue(int state, int position, float channelOne, float channelTwo, float channelThree, int frequency) {
        this.state = state;
        this.position = position;
        this.channelOne = channelOne;
        this.channelTwo = channelTwo;
        this.channelThree = channelThree;
        this.frequency = frequency;
    }
}
