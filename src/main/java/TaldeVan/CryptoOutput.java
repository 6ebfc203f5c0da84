package TaldeVan;

// Where an operation's results and log lines go: write(0, text) is data, write(level, text) a log line.
interface CryptoOutput {
	byte[] getIv();

	int getLevel();

	void write(int level, String text);
}
