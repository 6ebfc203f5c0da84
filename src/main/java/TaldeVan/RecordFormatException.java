package TaldeVan;

// A record's bytes do not hold what its lengths state.
class RecordFormatException extends RuntimeException {
    RecordFormatException(String message) {
        super(message);
    }
}
