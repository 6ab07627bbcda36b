package q6;

/** Plain stand-in for the ad service's load error (shrunk name). */
public class i_2 {
}
