package scheduling;

/** Stand-in for the coroutine library's default scheduler; nothing is scheduled on it here. */
public class Scheduler {
}
