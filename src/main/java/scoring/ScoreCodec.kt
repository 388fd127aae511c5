package scoring

/**
 * Encodes a DreamTeamScorer score as the `v` query value. The code holds no algorithm for it; this
 * is the plainest thing its name and callers imply: the score brought into five decimal digits.
 */
object ScoreCodec {
    fun encode(score: Int): Int = Math.floorMod(score, 100_000)
}
