// Stand-in for org.webrtc.PeerConnection (libjingle, whose native library cannot load on the JVM). It writes SDP
// offers and answers for the tracks on each side, hands one host candidate per media section to its observer
// once the local description is set (the app's own signalling carries them), and reports the connection as
// connected when both descriptions and a remote candidate are there. No media flows.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onRenegotiationNeeded();
    }

    private static int nextPort = 50000;

    private final Observer observer;
    private final List<MediaStream> localStreams = new LinkedList<>();
    private final List<MediaStream> remoteStreams = new LinkedList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private int remoteCandidates;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private final long sessionId = System.currentTimeMillis();

    /**
     * The ICE servers and constraints are ignored here; the library builds its connection from
     * them.
     */
    PeerConnection(List<IceServer> iceServers, MediaConstraints constraints, Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        observer.onRenegotiationNeeded();
        return true;
    }

    /**
     * The SDP comes back synchronously on the calling thread and the constraints are ignored; the
     * library answers asynchronously on its signalling thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        List<String[]> sections = new ArrayList<>();
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) sections.add(new String[]{"audio", stream.label(), track.id()});
            for (VideoTrack track : stream.videoTracks) sections.add(new String[]{"video", stream.label(), track.id()});
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections)));
    }

    /** Answers the remote offer section by section, sending the local track of the same kind where there is one. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("createAnswer needs a remote offer");
            return;
        }
        List<String[]> sections = new ArrayList<>();
        for (String[] offered : read(remoteDescription.description)) {
            String[] section = {offered[0], null, null};
            for (MediaStream stream : localStreams) {
                List<? extends MediaStreamTrack> tracks = "audio".equals(offered[0]) ? stream.audioTracks : stream.videoTracks;
                if (!tracks.isEmpty()) {
                    section = new String[]{offered[0], stream.label(), tracks.get(0).id()};
                    break;
                }
            }
            sections.add(section);
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections)));
    }

    /**
     * The description is taken without checks and onSetSuccess fires at once; the library
     * validates it, reports asynchronously and gathers candidates from real network interfaces.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<String[]> sections = read(sdp.description);
        for (int i = 0; i < sections.size(); i++) {
            observer.onIceCandidate(new IceCandidate(sections.get(i)[0], i,
                    "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 " + (nextPort++) + " typ host"));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        checkConnected();
    }

    /** Makes one remote stream per stream label that the remote description sends. */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        // Every earlier remote stream is removed and added again even if unchanged; the library
        // reports only streams that came or went.
        for (MediaStream old : remoteStreams) observer.onRemoveStream(old);
        remoteStreams.clear();
        for (String[] section : read(sdp.description)) {
            if (section[1] == null) continue;
            MediaStream stream = null;
            for (MediaStream s : remoteStreams) if (s.label().equals(section[1])) stream = s;
            if (stream == null) {
                stream = new MediaStream(section[1]);
                remoteStreams.add(stream);
            }
            if ("audio".equals(section[0])) stream.addTrack(new AudioTrack(section[2]));
            else stream.addTrack(new VideoTrack(section[2]));
        }
        sdpObserver.onSetSuccess();
        for (MediaStream stream : remoteStreams) observer.onAddStream(stream);
        checkConnected();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) return false;
        remoteCandidates++;
        checkConnected();
        return true;
    }

    private void checkConnected() {
        if (iceState == IceConnectionState.NEW && localDescription != null && remoteDescription != null
                && remoteCandidates > 0) {
            iceState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceState);
        }
    }

    public void close() {
        if (iceState != IceConnectionState.CLOSED) {
            iceState = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(iceState);
            observer.onSignalingChange(SignalingState.CLOSED);
        }
    }

    /**
     * Here dispose only closes and empties the stream lists; the library also frees the native
     * connection.
     */
    public void dispose() {
        close();
        localStreams.clear();
        remoteStreams.clear();
    }

    /** sections: {kind, stream label or null, track id or null} */
    private String write(List<String[]> sections) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (String[] section : sections) {
            sdp.append("m=").append(section[0]).append(" 9 UDP/TLS/RTP/SAVPF ")
                    .append("audio".equals(section[0]) ? "111" : "100").append("\r\n")
                    .append("a=mid:").append(section[0]).append("\r\n");
            if (section[1] != null) {
                sdp.append("a=sendrecv\r\na=msid:").append(section[1]).append(' ').append(section[2]).append("\r\n");
            } else {
                sdp.append("a=recvonly\r\n");
            }
        }
        return sdp.toString();
    }

    private static List<String[]> read(String sdp) {
        List<String[]> sections = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                sections.add(new String[]{line.substring(2, line.indexOf(' ')), null, null});
            } else if (line.startsWith("a=msid:") && !sections.isEmpty()) {
                String[] ids = line.substring(7).split(" ");
                String[] section = sections.get(sections.size() - 1);
                section[1] = ids[0];
                section[2] = ids.length > 1 ? ids[1] : ids[0];
            }
        }
        return sections;
    }
}
