// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader (not served by the registry): the type of
// IjkMediaPlayer.loadLibrariesOnce's argument. The stand-in player has no native libraries to load.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
