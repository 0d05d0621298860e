-- Centre feedback answer (the post itself is recorded by the stub): what the form sent, as the server took it.
SELECT :m AS message, :f AS email, :r AS rating, :c AS centre, :t AS sent_to
