package com.dalmenix.stubs.chat;

import com.dalmenix.stubs.backend.BackendServer;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.StanzaLoggingFilter;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityFormatException;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.AbstractOfflineStorageProvider;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.Stanza;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's chat (XMPP) server: the served Apache Vysper 0.7, embedded on
 * 127.0.0.1 on a free port. Its accounts are the backend stand-in's logins: a jid logs in with
 * the token the backend issued for it ({@link BackendServer#isValidChatLogin}). Messages to a
 * user who is not online are kept until that user logs in and sends presence.
 *
 * The app's client speaks plain text: every new session is marked encrypted, so Vysper offers
 * login without STARTTLS. Vysper still wants a TLS certificate set; an empty key store will do.
 */
public class ChatServer {

    /**
     * The XMPP domain of the users' jids (Config.CHAT.SERVICE_NAME).
     */
    public static final String DOMAIN = "localhost";

    private static final String KEY_STORE_PASSWORD = "chat-stand-in";

    private final BackendServer mBackend;
    private XMPPServer mServer;
    private LoopbackEndpoint mEndpoint;

    public ChatServer(BackendServer backend) {
        mBackend = backend;
    }

    /**
     * Starts the server on a free loopback port; see {@link #getPort()}.
     */
    public synchronized void start() throws IOException {
        OpenStorageProviderRegistry registry = new OpenStorageProviderRegistry();
        registry.add(new BackendAccounts());
        registry.add(new MemoryRosterManager());
        registry.add(new OfflineMessages());

        mServer = new XMPPServer(DOMAIN);
        mServer.setStorageProviderRegistry(registry);
        mServer.setTLSCertificateInfo(new ByteArrayInputStream(emptyKeyStore()), KEY_STORE_PASSWORD);
        mEndpoint = new LoopbackEndpoint();
        mServer.addEndpoint(mEndpoint);
        try {
            mServer.start();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Chat server did not start.", e);
        }
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop();
            mServer = null;
            mEndpoint = null;
        }
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public synchronized int getPort() {
        return mEndpoint.mAcceptor.getLocalAddress().getPort();
    }

    public String getDomain() {
        return DOMAIN;
    }

    private static byte[] emptyKeyStore() throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            keyStore.load(null, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            keyStore.store(out, KEY_STORE_PASSWORD.toCharArray());
            return out.toByteArray();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Vysper's TCP endpoint, bound to 127.0.0.1 on a free port, with the session handler below.
     */
    private static class LoopbackEndpoint implements Endpoint {
        private ServerRuntimeContext mContext;
        private NioSocketAcceptor mAcceptor;

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext) {
            mContext = serverRuntimeContext;
        }

        @Override
        public void start() throws IOException {
            NioSocketAcceptor acceptor = new NioSocketAcceptor();
            acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            acceptor.getFilterChain().addLast("loggingFilter", new StanzaLoggingFilter());
            PlainTextSessions handler = new PlainTextSessions();
            handler.setServerRuntimeContext(mContext);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
            mAcceptor = acceptor;
        }

        @Override
        public void stop() {
            mAcceptor.unbind();
            mAcceptor.dispose();
        }
    }

    /**
     * Marks each new session encrypted, so that login is offered without STARTTLS.
     */
    private static class PlainTextSessions extends XmppIoHandlerAdapter {
        @Override
        public void sessionCreated(IoSession session) throws Exception {
            super.sessionCreated(session);
            SessionStateHolder holder = (SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER);
            holder.setState(SessionState.ENCRYPTED);
        }
    }

    /**
     * The backend's logins: the user name is the jid's local part and the password its token.
     */
    private class BackendAccounts implements UserAuthorization, AccountManagement {
        @Override
        public boolean verifyCredentials(Entity jid, String passwordCleartext, Object credentials) {
            return jid.getNode() != null && mBackend.isValidChatLogin(jid.getNode(), passwordCleartext);
        }

        @Override
        public boolean verifyCredentials(String username, String passwordCleartext, Object credentials) {
            try {
                return verifyCredentials(EntityImpl.parse(username), passwordCleartext, credentials);
            } catch (EntityFormatException e) {
                return false;
            }
        }

        /**
         * Any user name of this domain counts as an account for delivery, so a message to a user
         * who has not logged in yet is kept for them; logging in needs a backend login.
         */
        @Override
        public boolean verifyAccountExists(Entity jid) {
            return jid.getNode() != null && DOMAIN.equals(jid.getDomain());
        }

        @Override
        public void addUser(Entity username, String password) throws AccountCreationException {
            throw new AccountCreationException("Accounts are the backend's logins.");
        }

        @Override
        public void changePassword(Entity username, String password) throws AccountCreationException {
            throw new AccountCreationException("Accounts are the backend's logins.");
        }
    }

    /**
     * Keeps messages for users who are not online until they send presence.
     */
    private static class OfflineMessages extends AbstractOfflineStorageProvider {
        private final Map<String, List<Stanza>> mStanzas = new HashMap<String, List<Stanza>>();

        @Override
        protected synchronized void storeStanza(Stanza stanza) {
            String bareJid = stanza.getTo().getBareJID().getFullQualifiedName();
            List<Stanza> stanzas = mStanzas.get(bareJid);
            if (stanzas == null) {
                stanzas = new ArrayList<Stanza>();
                mStanzas.put(bareJid, stanzas);
            }
            stanzas.add(stanza);
        }

        @Override
        public synchronized Collection<Stanza> getStanzasForBareJID(String bareJid) {
            List<Stanza> stanzas = mStanzas.remove(bareJid);
            return stanzas != null ? stanzas : new ArrayList<Stanza>();
        }
    }
}
